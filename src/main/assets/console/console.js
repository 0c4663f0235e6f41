function show(name) {
  fetch('/api/info/' + name).then(function (r) { return r.json(); }).then(function (json) {
    document.getElementById(name).textContent = JSON.stringify(json, null, 2);
  });
}
function control(name) {
  fetch('/api/control/' + name).then(function (r) { return r.text(); }).then(function (text) {
    document.getElementById('result').textContent = name + ': ' + text;
  });
}
show('app');
show('network');
show('device');
